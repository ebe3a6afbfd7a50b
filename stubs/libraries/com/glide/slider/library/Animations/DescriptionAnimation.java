/*
 * Stand-in for the GlideSlider library (com.glide.slider.library), which no registry here serves:
 * the animation of a slide's description. The stand-in's slides carry no description, so it has
 * nothing to animate.
 */
package com.glide.slider.library.Animations;

public class DescriptionAnimation {
}

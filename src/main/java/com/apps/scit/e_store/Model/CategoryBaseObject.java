/*
 * Wrapper whose products field holds one page of products and the page size.
 */
package com.apps.scit.e_store.Model;

public class CategoryBaseObject {
    private ProductsBaseObject products;

    public ProductsBaseObject getProducts() {
        return products;
    }
}

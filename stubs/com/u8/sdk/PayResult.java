/*
 * Stand-in for the U8 SDK's pay result (the SDK is not served here).
 */
package com.u8.sdk;

public class PayResult {
    private final String productID;
    private final String productName;
    private final String extension;

    public PayResult(String productID, String productName, String extension) {
        this.productID = productID;
        this.productName = productName;
        this.extension = extension;
    }

    public String getProductID() { return productID; }
    public String getProductName() { return productName; }
    public String getExtension() { return extension; }
}

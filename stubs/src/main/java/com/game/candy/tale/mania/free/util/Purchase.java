// Stand-in for the in-app billing helper's purchase: the product bought and the payload sent with it.
package com.game.candy.tale.mania.free.util;

public class Purchase {
	private final String sku;
	private final String developerPayload;

	/**
	 * The real Purchase parses these from the store's signed JSON.
	 */
	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku + " (" + developerPayload + ")";
	}
}

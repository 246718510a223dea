/*
 * Carries a search Result together with the address, phone number, url and website from a details
 * reply. All eight base fields are copied from the given Result through the base constructor.
 */
package com.alrero.pinch.maps;

/**
 * A search Result with the fields that a Places details request adds.
 */
public class DetailedResult extends Result {
	String formatted_address;
	String international_phone_number;
	String url;
	String website;

	public DetailedResult(Result r, String formatted_address,
			String international_phone_number, String url, String website) {
		// Only r's field values are copied; r itself is not stored.
		super(r.name, r.vicinity, r.type, r.lat, r.lng, r.icon, r.reference,
				r.id);
		this.formatted_address = formatted_address;
		this.international_phone_number = international_phone_number;
		this.url = url;
		this.website = website;
	}

	public String getFormatted_address() {
		return formatted_address;
	}

	public String getInternational_phone_number() {
		return international_phone_number;
	}

	public String getWebsite() {
		return website;
	}
}

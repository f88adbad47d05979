package com.cyvotia.app433929.a;

import android.location.Address;

/**
 * Builds a single-line address from the non-empty parts of an Address.
 */
public final class Addresses {

	/**
	 * Formats the address in an understandable format.
	 * @param address the address to format.
	 * @return the formatted address.
	 */
	public static final String formatAddress(Address address) {
		StringBuilder builder = new StringBuilder();

		if (!Strings.isEmptyOrNull(address.getFeatureName())) {
			builder.append(address.getFeatureName()).append(" ");
		}

		// Uses <= because the max index is the last valid line. It is -1 when there are no lines,
		// which skips the loop.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (!Strings.isEmptyOrNull(address.getAddressLine(i))) {
				builder.append(address.getAddressLine(i)).append(" ");
			}
		}
		if (!Strings.isEmptyOrNull(address.getLocality())) {
			builder.append(address.getLocality()).append(" "); // City
		}
		if (!Strings.isEmptyOrNull(address.getAdminArea())) {
			builder.append(address.getAdminArea()).append(" "); // State
		}
		if (!Strings.isEmptyOrNull(address.getCountryName())) {
			builder.append(address.getCountryName()).append(" "); // Country
		}

		// Trim removes the space after the last part. If every part is unset, the result is "".
		return builder.toString().trim();
	}
}

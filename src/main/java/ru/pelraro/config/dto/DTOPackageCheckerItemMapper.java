/*
 * Turns each installed-packages entry into a PackageCheckerItem holding its name and package name,
 * keeping the input order in a new list.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOPackageCheckerItemMapper
		implements DTOMapper<List<DTOConfiguration.Config.InstalledPackages>,
									 List<Configuration.PackageCheckerItem>> {

	@Override
	public List<Configuration.PackageCheckerItem> map(List<DTOConfiguration.Config
			.InstalledPackages> from) {
		// The capacity matches the input size, so the list never resizes, and an empty input
		// yields an empty list.
		List<Configuration.PackageCheckerItem> list = new ArrayList<>(from.size());
		for (DTOConfiguration.Config.InstalledPackages packages : from) {
			// The name goes first and the package name second, matching the constructor's
			// positional order.
			Configuration.PackageCheckerItem item = new Configuration
					.PackageCheckerItem(packages.getName(), packages.getPackageName());
			list.add(item);
		}
		return list;
	}
}

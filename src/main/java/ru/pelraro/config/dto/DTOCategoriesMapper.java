package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * Maps the configured transaction category names, in their order, to the categories.
 */
public class DTOCategoriesMapper implements DTOMapper<List<String>, List<MailItemTransactionCategory>> {

	@Override
	public List<MailItemTransactionCategory> map(List<String> names) {
		List<MailItemTransactionCategory> categories = new ArrayList<>();
		for (String name : names) {
			categories.add(MailItemTransactionCategory.from(name));
		}
		return categories;
	}
}

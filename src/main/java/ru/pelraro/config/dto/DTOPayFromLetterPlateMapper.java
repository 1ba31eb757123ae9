/*
 * Parses each string with PayFromLetterPlate.from and collects the non-null results in input
 * order.
 */
package ru.pelraro.config.dto;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.PayFromLetterPlate;

public class DTOPayFromLetterPlateMapper implements DTOMapper<List<String>, List<PayFromLetterPlate>> {
	@Override
	public List<PayFromLetterPlate> map(List<String> values) {
		// The list is sized for the case where every value is kept. It can end up shorter: three
		// inputs with one unrecognized give two plates.
		List<PayFromLetterPlate> list = new ArrayList<>(values.size());
		for (String value : values) {
			PayFromLetterPlate plate = PayFromLetterPlate.from(value);
			// Unrecognized values are skipped
			if (plate != null) {
				list.add(plate);
			}
		}
		return list;
	}
}

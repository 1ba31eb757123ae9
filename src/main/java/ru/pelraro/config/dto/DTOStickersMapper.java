/*
 * Builds emojicon StickersGroup objects from configured sticker packs, one group per pack carrying
 * its name, icon URL and one Sticker per entry.
 */
package ru.pelraro.config.dto;

import github.ankushsachdeva.emojicon.Sticker;
import github.ankushsachdeva.emojicon.StickersGroup;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.config.AnalyticsSenderStub;
import ru.pelraro.logic.content.PredefinedStickers;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOStickersMapper implements DTOMapper<List<DTOConfiguration.Config.StickerPack>, List<StickersGroup>> {
	@Override
	public List<StickersGroup> map(List<DTOConfiguration.Config.StickerPack> value) {
		if (value.isEmpty()) {
			// An empty list is replaced with packs parsed from the predefined stickers, using an
			// analytics stub. The result is then empty only if that parse also yields no packs.
			value = PredefinedStickers.parsePredefinedStickers(new AnalyticsSenderStub());
		}

		ArrayList<StickersGroup> stickers = new ArrayList<>();
		for (DTOConfiguration.Config.StickerPack pack : value) {
			ArrayList<Sticker> stickerList = new ArrayList<>();
			for (DTOConfiguration.Config.StickerPack.StickerEntry sticker : pack.getStickers()) {
				// Each sticker carries its pack's name along with its own image URL.
				stickerList.add(new Sticker(sticker.getImageUrl(), pack.getName()));
			}
			stickers.add(new StickersGroup(pack.getName(), pack.getIconUrl(), stickerList));
		}

		return stickers;
	}

}

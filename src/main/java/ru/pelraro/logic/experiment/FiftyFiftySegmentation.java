package ru.pelraro.logic.experiment;

import java.util.Random;

/**
 * Puts half of the users into the experimental segment. The choice is made once, at random, and
 * kept in the storage, so a user stays in the same segment.
 */
class FiftyFiftySegmentation implements Segmentation {

    private final Storage storage;
    private final Random random;

    FiftyFiftySegmentation(Storage storage) {
        this.storage = storage;
        this.random = new Random();
    }

    @Override
    public boolean isInExperimentalSegment() {
        if (!storage.hasValue()) {
            storage.save(random.nextBoolean());
        }
        return storage.load();
    }

    interface Storage {

        void save(boolean inSegment);

        boolean hasValue();

        boolean load();
    }
}

/*
 * Describes banner ad content for a mail screen: the sender, participant addresses and their
 * domains, transaction categories, and the mail list size normalized to portrait. The with...
 * methods fill it in fluently and return the same object. acceptVisitor passes all these values to
 * a visitor in one call.
 */
package ru.pelraro.data.cmd.database;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.Advertising;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public class BannersAdvertisingContentInfo extends AdvertisingContentInfo {

    private static final long serialVersionUID = -2109241783360607311L;
    private String mSender;
    /**
     * Size as if the screen were portrait, so a visitor sees one orientation whatever the
     * device's. It starts from MailListSize.zeros() until withMailListSize is called.
     */
    private Advertising.MailListSize mPortraitMailListSize = Advertising.MailListSize.zeros();

    public BannersAdvertisingContentInfo(AdLocation location) {
        super(Advertising.Type.BANNERS, location);
    }

    @Nullable
    private Collection<MailItemTransactionCategory> mCategories;
    @Nullable
    private Collection<String> mParticipants;

    private Collection<String> parseParticipants(String participants) {
        Set<String> set = new HashSet<>();
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(participants);
        for (Rfc822Token token : tokens) {
            String address = token.getAddress();
            if (!TextUtils.isEmpty(address) && address.contains("@")) {
                set.add(address);
                String[] splits = address.split("@");
                if (splits.length > 1) {
                    set.add(splits[1]);
                }
            }
        }
        return set;
    }

    @Override
    public <V> V acceptVisitor(Visitor<V> visitor) {
        return visitor.visitContent(getLocation(), mParticipants, mCategories, mSender, mPortraitMailListSize);
    }

    /**
     * Compares the base fields, participants, categories and sender. The portrait size is left out
     * here and in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        BannersAdvertisingContentInfo that = (BannersAdvertisingContentInfo) o;

        if (mParticipants != null ? !mParticipants.equals(that.mParticipants) : that.mParticipants != null)
            return false;
        if (mCategories != null ? !mCategories.equals(that.mCategories) : that.mCategories != null)
            return false;
        return mSender != null ? mSender.equals(that.mSender) : that.mSender == null;
    }

    @Nullable
    public Collection<MailItemTransactionCategory> getCategories() {
        return mCategories;
    }

    @Nullable
    public Collection<String> getParticipants() {
        return mParticipants;
    }

    public Advertising.MailListSize getPortraitMailListSize() {
        return mPortraitMailListSize;
    }

    public String getSender() {
        return mSender;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (mParticipants != null ? mParticipants.hashCode() : 0);
        result = 31 * result + (mCategories != null ? mCategories.hashCode() : 0);
        result = 31 * result + (mSender != null ? mSender.hashCode() : 0);
        return result;
    }

    public BannersAdvertisingContentInfo withCategories(@Nullable Collection<MailItemTransactionCategory> categories) {
        mCategories = categories;
        return this;
    }

    /**
     * Normalizes through the orientation: for example, width 1920 and height 1080 in LANDSCAPE
     * become from(1080, 1920).
     */
    public BannersAdvertisingContentInfo withMailListSize(int width, int height, ScreenOrientation orientation) {
        mPortraitMailListSize = orientation.convertToPortraitSize(width, height);
        return this;
    }

    /**
     * A null argument keeps any participants parsed earlier instead of clearing them.
     */
    public BannersAdvertisingContentInfo withParticipants(@Nullable String participants) {
        if (participants != null) {
            mParticipants = parseParticipants(participants);
        }
        return this;
    }

    public BannersAdvertisingContentInfo withSender(String sender) {
        mSender = sender;
        return this;
    }

    public enum ScreenOrientation {
        PORTRAIT {
            @Override
            Advertising.MailListSize convertToPortraitSize(int width, int height) {
                return Advertising.MailListSize.from(width, height);
            }
        },
        LANDSCAPE {
            @Override
            Advertising.MailListSize convertToPortraitSize(int width, int height) {
                return Advertising.MailListSize.from(height, width);
            }
        };

        abstract Advertising.MailListSize convertToPortraitSize(int width, int height);
    }
}

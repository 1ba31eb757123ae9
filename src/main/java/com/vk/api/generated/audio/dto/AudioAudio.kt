/*
 * Describes one audio track as decoded from JSON by Gson and passed between Android components as
 * a Parcelable. Gson maps each JSON key to a constructor property through @SerializedName, and
 * Parcelize generates the parcel code from those same properties. The primary constructor's
 * property list therefore defines both formats at once. Three nested enums turn integer codes into
 * constants, and each constant keeps its code in value.
 */
package com.vk.api.generated.audio.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseBoolInt
import com.vk.api.generated.podcast.dto.PodcastInfo
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class AudioAudio(
    @SerializedName("artist")
    val artist: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("owner_id")
    val ownerId: UserId,
    @SerializedName("title")
    val title: String,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("access_key")
    val accessKey: String? = null,
    @SerializedName("ads")
    val ads: AudioAds? = null,
    @SerializedName("is_explicit")
    val isExplicit: Boolean? = null,
    @SerializedName("is_focus_track")
    val isFocusTrack: Boolean? = null,
    @SerializedName("is_licensed")
    val isLicensed: Boolean? = null,
    @SerializedName("track_code")
    val trackCode: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("date")
    val date: Int? = null,
    @SerializedName("album_id")
    val albumId: Int? = null,
    @SerializedName("has_lyrics")
    val hasLyrics: Boolean? = null,
    @SerializedName("genre_id")
    val genreId: Int? = null,
    @SerializedName("no_search")
    val noSearch: BaseBoolInt? = null,
    @SerializedName("album")
    val album: AudioAudioAlbum? = null,
    @SerializedName("release_id")
    val releaseId: Int? = null,
    @SerializedName("track_id")
    val trackId: Int? = null,
    @SerializedName("region_restrictions")
    val regionRestrictions: @RawValue Any? = null,
    @SerializedName("mstcp_type")
    val mstcpType: MstcpType? = null,
    @SerializedName("track_genre_id")
    val trackGenreId: TrackGenreId? = null,
    @SerializedName("itunes_preview")
    val itunesPreview: @RawValue Any? = null,
    @SerializedName("content_restricted")
    val contentRestricted: ContentRestricted? = null,
    @SerializedName("main_artists")
    val mainArtists: List<AudioArtist>? = null,
    @SerializedName("featured_artists")
    val featuredArtists: List<AudioArtist>? = null,
    @SerializedName("subtitle")
    val subtitle: String? = null,
    @SerializedName("album_part_number")
    val albumPartNumber: Int? = null,
    @SerializedName("performer")
    val performer: String? = null,
    @SerializedName("podcast_info")
    val podcastInfo: PodcastInfo? = null,
    @SerializedName("audio_chart_info")
    val audioChartInfo: AudioChartInfo? = null,
    @SerializedName("short_videos_allowed")
    val shortVideosAllowed: Boolean? = null,
    @SerializedName("stories_allowed")
    val storiesAllowed: Boolean? = null,
    @SerializedName("stories_cover_allowed")
    val storiesCoverAllowed: Boolean? = null,
    @SerializedName("dmca_blocked")
    val dmcaBlocked: Boolean? = null,
    @SerializedName("kws_skip")
    val kwsSkip: List<List<Float>>? = null,
    @SerializedName("audio_voice_assistant")
    val audioVoiceAssistant: AudioVoiceAssistant? = null
) : Parcelable {
    @Parcelize
    enum class MstcpType(
        val value: Int
    ) : Parcelable {
        @SerializedName("0")
        UGC(0),
        @SerializedName("1")
        MASTER_COPY(1),
        @SerializedName("2")
        COPY_OF_MASTER_COPY(2)
    }

    // Maps the track genre code to a constant; the codes are not contiguous, since 9, 12 and 18 to
    // 20 are absent.
    @Parcelize
    enum class TrackGenreId(
        val value: Int
    ) : Parcelable {
        @SerializedName("1")
        ROCK(1),
        @SerializedName("2")
        POP(2),
        @SerializedName("3")
        RAP_AND_HIP_HOP(3),
        @SerializedName("5")
        HOUSE_AND_DANCE(5),
        @SerializedName("6")
        INSTRUMENTAL(6),
        /**
         * Declaration order is not numeric order: EASY_LISTENING(4) comes after INSTRUMENTAL(6).
         * Its ordinal is therefore 5 while its value is 4, so compare or store by value, never by
         * ordinal.
         */
        @SerializedName("4")
        EASY_LISTENING(4),
        @SerializedName("7")
        METAL(7),
        @SerializedName("8")
        DUBSTEP_AND_TRAP(8),
        @SerializedName("10")
        DRUM_AND_BASS(10),
        @SerializedName("11")
        TRANCE(11),
        @SerializedName("13")
        ETHNIC(13),
        @SerializedName("14")
        ACOUSTIC_AND_VOCAL(14),
        @SerializedName("15")
        REGGAE(15),
        @SerializedName("16")
        CLASSICAL(16),
        @SerializedName("17")
        INDIE_POP(17),
        @SerializedName("21")
        ALTERNATIVE(21),
        @SerializedName("22")
        ELECTROPOP_AND_DISCO(22),
        /**
         * This code is 1001, far outside the 1 to 22 span of the others. The codes therefore
         * cannot index an array sized by the number of constants.
         */
        @SerializedName("1001")
        JAZZ_AND_BLUES(1001)
    }

    // Codes run from 0 to 14 and then jump to 21 to 23, so a JSON value from 15 to 20 matches no
    // constant here.
    @Parcelize
    enum class ContentRestricted(
        val value: Int
    ) : Parcelable {
        @SerializedName("0")
        NO(0),
        @SerializedName("1")
        CLAIM(1),
        @SerializedName("2")
        GEO(2),
        @SerializedName("3")
        SUBSCRIPTION(3),
        @SerializedName("4")
        REPLACEMENT_REQUIRED(4),
        @SerializedName("5")
        FUTURE(5),
        @SerializedName("6")
        OUTSIDE_HOSTING_COUNTRY(6),
        @SerializedName("7")
        SITE_RULES_VIOLATION(7),
        @SerializedName("8")
        SUBSCRIPTION_SUSPEND(8),
        @SerializedName("9")
        APP_UPDATE(9),
        @SerializedName("10")
        WARNER_NON_RETAIL_CLAIMED(10),
        @SerializedName("11")
        DONUT_PODCAST(11),
        @SerializedName("12")
        EXPERIMENT(12),
        @SerializedName("13")
        ERROR(13),
        @SerializedName("14")
        JAM_CLAIMED(14),
        /**
         * The STORY_ constants form a separate block starting at 21 rather than continuing from
         * 14, so any range check over these codes must skip 15 to 20.
         */
        @SerializedName("21")
        STORY_NOT_AVAILABLE(21),
        @SerializedName("22")
        STORY_FREE(22),
        @SerializedName("23")
        STORY_PAID(23)
    }
}

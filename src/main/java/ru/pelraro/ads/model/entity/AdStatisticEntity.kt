/*
 * Stores one ad statistic record as a Room entity based on EntityId. Copy helpers attach banner
 * and extras-provider ids, and the action type enum's visitor separates the two click kinds from
 * every other event.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.util.Locale
import ru.pelraro.ads.model.entity.base.EntityId

@Entity
data class AdStatisticEntity(
        @ColumnInfo val statisticUrl: String,
        @ColumnInfo val actionType: ActionType,
        @ColumnInfo private val attemptCount: Int = 0,
        @ColumnInfo private val bannerId: Long?,
        @ColumnInfo private val extrasProviderId: Long?) : EntityId() {

    /**
     * Builds a copy tied to the given banner, and the extras provider id is always reset to null,
     * whatever it held before.
     */
    fun withBannerId(bannerId: Long) =
            AdStatisticEntity(statisticUrl, actionType, attemptCount, bannerId, null)

    fun withBannerAndExtrasProvider(bannerId: Long, extrasId: Long) =
            AdStatisticEntity(statisticUrl, actionType, attemptCount, bannerId, extrasId)

    enum class ActionType {
        EXTERNAL_PROVIDER_ERROR,
        REQUEST_TIMEOUT_ERROR,
        SHOWNONSCROLL,
        CLOSEDBYUSER,
        UNKNOWN,
        INJECT_MIN_LETTER_ERROR,
        ONDEEPLINKCLICK {
            override fun <T> accept(visitor: Visitor<T>): T {
                return visitor.multipleVisitor()
            }
        },
        CLICK {
            override fun <T> accept(visitor: Visitor<T>): T {
                return visitor.multipleVisitor()
            }
        };

        interface Visitor<T> {
            fun oneTimeVisitor(): T

            fun multipleVisitor(): T
        }

        // Every constant except ONDEEPLINKCLICK and CLICK, which override this, goes to
        // oneTimeVisitor.
        open fun <T> accept(visitor: Visitor<T>): T {
            return visitor.oneTimeVisitor()
        }

        companion object {
            /**
             * Matches regardless of case by uppercasing with Locale.ROOT, so "click" yields CLICK,
             * and a name with no matching constant gives UNKNOWN instead of throwing.
             */
            fun parse(value: String): ActionType {
                return try {
                    ActionType.valueOf(value.toUpperCase(Locale.ROOT))
                } catch (iae: IllegalArgumentException) {
                    UNKNOWN
                }
            }
        }
    }
}

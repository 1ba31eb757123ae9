package com.vk.auth.verification.base

/**
 * Where the confirmation code of a verification step is on its way, and what the user can do when
 * it doesn't come: [next] is the state that confirming another way leads to (the state itself when
 * there is no other way, so the same code is sent again), [prev] the state the step came from.
 */
sealed class CodeState {

    open fun prev(): CodeState = this

    open fun next(): CodeState = this

    /** A code that may take [delay] ms from [initTime] (ms since the epoch) to come. */
    abstract class WithTime(val initTime: Long, val delay: Long) : CodeState()

    /** The code comes by SMS. */
    class SmsWait(initTime: Long, delay: Long) : WithTime(initTime, delay)

    /** The code comes to the VK app; the other way is [nextState]. */
    class AppWait(initTime: Long, delay: Long, private val nextState: CodeState) : WithTime(initTime, delay) {
        override fun next(): CodeState = nextState
    }

    /** A call comes whose number's last [digitsCount] digits are the code; the other way is [nextState]. */
    open class CallResetWait(
        initTime: Long,
        delay: Long,
        val digitsCount: Int,
        private val nextState: CodeState
    ) : WithTime(initTime, delay) {
        override fun next(): CodeState = nextState
    }

    /** As [CallResetWait], with the calling number known but for its last digits ([callerPhoneMask]). */
    class CallResetWithPhoneWait(
        initTime: Long,
        delay: Long,
        digitsCount: Int,
        val callerPhoneMask: String,
        nextState: CodeState
    ) : CallResetWait(initTime, delay, digitsCount, nextState)

    /** A robot calls and says the code; the other way is [nextState]. */
    class VoiceCallWait(initTime: Long, delay: Long, private val nextState: CodeState) : WithTime(initTime, delay) {
        override fun next(): CodeState = nextState
    }

    /** The code comes by email. */
    class EmailWait : CodeState()

    /** The code went by SMS to the phone of the account, which isn't shown. */
    class CheckAccess : CodeState()

    /** The wait of [prevState] ran out without the code. */
    class NotReceive(private val prevState: CodeState) : CodeState() {
        override fun prev(): CodeState = prevState

        override fun next(): CodeState = prevState.next()
    }
}

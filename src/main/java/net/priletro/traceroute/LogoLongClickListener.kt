/*
 * Makes each logo long press a forced token attempt, consuming the event so no tap follows.
 */
package net.priletro.traceroute

import android.view.View

internal class LogoLongClickListener(private val tokenPrompt: AboutFragment.TokenPrompt) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        tokenPrompt.attempt(forceOpen = true)
        return true
    }

}

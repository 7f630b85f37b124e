/*
 * Forwards each logo tap to the shared token prompt as a plain attempt.
 */
package net.priletro.traceroute

import android.view.View

internal class LogoClickListener(private val tokenPrompt: AboutFragment.TokenPrompt) : View.OnClickListener {

    override fun onClick(v: View) {
        tokenPrompt.attempt()
    }

}

/*
 * Builds the about screen: a toolbar, clickable links, the version text, buttons for the info
 * screen and a language picker, and a checkbox that turns the refresh notification on or off. The
 * logo hides a token prompt. One TokenPrompt is shared by the tap and long-press listeners, and
 * from the fifth press on, a tap submits the stored token while a long press opens an editable
 * dialog. Each submission runs as TokenSubmit in the fragment's lifecycle scope.
 */
package net.priletro.traceroute

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

class AboutFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the fragment adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.activity_about, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // action bar
        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The ?. call skips the icon and up arrow when no action bar is returned.
        getSupportActionBar()?.run {
            setIcon(R.mipmap.ic_launcher)
            setDisplayHomeAsUpEnabled(true)
        }

        // token prompt
        root.findViewById<ImageView>(R.id.logo).run {
            // One prompt is shared by both listeners, so taps and long presses add to the same
            // attempt count.
            val tokenPrompt = TokenPrompt(requireActivity())
            setOnLongClickListener(LogoLongClickListener(tokenPrompt))
            setOnClickListener(LogoClickListener(tokenPrompt))
        }

        // links
        root.findViewById<TextView>(R.id.button1).run {
            // Lets the links in this text respond to touches.
            movementMethod = LinkMovementMethod.getInstance()
        }

        // version
        root.findViewById<TextView>(R.id.text1).run {
            val pattern = getString(R.string.about_version)
            val value = Common.getAppVersionName(requireActivity())
            text = String.format(pattern, value)
        }

        // information
        root.findViewById<TextView>(R.id.button2).run {
            setOnClickListener { startActivity(Intent(activity, InfoActivity::class.java)) }
        }

        // language
        root.findViewById<TextView>(R.id.button3).run {
            setOnClickListener { showLanguageDialog() }
        }

        // notification
        root.findViewById<CheckBox>(R.id.check1).run {
            // The stored state is set before the listener is attached, so restoring it neither
            // starts the service nor cancels the notification.
            isChecked = AppSettings.instance.isNotificationEnabled
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    activity?.startService(Intent(activity, RefreshService::class.java))
                } else {
                    // Unchecking removes the notification with id 1, and the setting is saved
                    // after either branch.
                    NotificationManagerCompat.from(requireActivity()).cancel(1)
                }
                AppSettings.instance.isNotificationEnabled = isChecked
            }
        }
    }

    private fun showLanguageDialog() {
        AlertDialog.Builder(requireContext()).run {
            setTitle(R.string.language_name)
            // Maps the stored language code to a list position. For example, "cn" preselects item
            // 2, and any other value, including null, selects item 0.
            val index = when (AppSettings.instance.appLanguage) {
                "en" -> 1
                "cn" -> 2
                else -> 0
            }
            // No item listener is given, because the choice is read from the list only when OK is
            // pressed.
            setSingleChoiceItems(R.array.language_value, index, null)
            setPositiveButton(R.string.app_ok) { dialog, _ ->
                val idx = (dialog as AlertDialog).listView.checkedItemPosition
                // Reverses the mapping above, so position 0 stores null.
                val value = when (idx) {
                    1 -> "en"
                    2 -> "cn"
                    else -> null
                }
                AppSettings.instance.appLanguage = value
                // NEW_TASK with CLEAR_TASK drops the task's current activities and starts
                // MainActivity fresh, so every screen is rebuilt after the change.
                startActivity(
                    Intent(context, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
            }
            setNegativeButton(R.string.app_cancel, null)
            create()
        }.show()
    }

    /**
     * An inner class, so launchSubmit can use the fragment's lifecycleScope.
     */
    inner class TokenPrompt(val activity: Activity) {
        private var attempts = 0
        private var enabled = false
        fun attempt(forceOpen: Boolean = false) {
            // The count is never reset, so once it reaches five every later press acts at once.
            // For example, taps 1 to 4 do nothing and tap 5 submits the stored token.
            attempts += 1
            if (attempts < 5) {
                return
            }
            if (forceOpen) {
                showTokenDialog(AppSettings.instance.geoToken)
            } else {
                launchSubmit(AppSettings.instance.geoToken)
            }
        }

        /**
         * The layout is inflated with a null root because the dialog hosts it, which lint would
         * otherwise flag.
         */
        @SuppressLint("InflateParams")
        fun showTokenDialog(token: String?) {
            val view = LayoutInflater.from(activity).inflate(R.layout.alert_token_input, null)
            val input = view.findViewById<EditText>(R.id.edit1)
            // A null stored token leaves the field empty.
            if (token != null) {
                input.setText(token)
            }
            AlertDialog.Builder(activity).run {
                setTitle(R.string.app_name)
                setView(view)
                setPositiveButton(R.string.app_ok) { _: DialogInterface, _: Int ->
                    val text = input.text.toString()
                    // Whatever the field holds is submitted, including an empty string.
                    launchSubmit(text)
                }
                setNegativeButton(R.string.app_cancel, null)
                create()
            }.show()
        }

        private fun launchSubmit(token: String?) {
            // launchWhenStarted runs the TokenSubmit block, given this prompt and the token, only
            // while the fragment is at least started.
            lifecycleScope.launchWhenStarted(TokenSubmit(this, token))
        }
    }
}

package net.priletro.traceroute

import android.os.Bundle

// Hosts AboutFragment the way InfoActivity hosts InfoFragment
class AboutActivity : LocaleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as? AboutFragment
            ?: AboutFragment().withArguments(intent.extras)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}

package net.priletro.traceroute

import android.os.Bundle

// Hosts MapFragment2 with the intent's extras ("points") as arguments
class MapActivity : LocaleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as? MapFragment2
            ?: MapFragment2().withArguments(intent.extras)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}

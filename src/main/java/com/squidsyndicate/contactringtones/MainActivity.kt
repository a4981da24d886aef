/*
 * Shows one RingtoneListFragment at a time in the fragment container. Each button replaces it with
 * a new fragment whose arguments hold the catalog type: 0 for comedy and 1 for notifications. As
 * RingtoneHost, it opens the trim screen, which reads its ringtone from appPreferences rather than
 * from the intent.
 */
package com.squidsyndicate.contactringtones

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import ringtones.RingtoneHost
import ringtones.RingtoneListFragment

/**
 * Launcher: the Comedy and Notifications buttons swap the catalog shown below them.
 */
class MainActivity : FragmentActivity(), RingtoneHost {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.comedyButton).setOnClickListener { showCatalog(0) }
        findViewById<View>(R.id.notificationsButton).setOnClickListener { showCatalog(1) }
        // After recreation the fragment manager restores the current fragment itself, so replacing
        // it again is skipped.
        if (savedInstanceState == null) showCatalog(0)
    }

    private fun showCatalog(fragmentType: Int) {
        val fragment = RingtoneListFragment()
        // Arguments are kept across recreation, so the restored fragment keeps its catalog type.
        fragment.arguments = Bundle().apply { putInt("extra fragment type", fragmentType) }
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }

    override fun startRingtoneTrim(index: Int) {
        startActivity(Intent(this, UseRingtoneActivity::class.java))
    }
}

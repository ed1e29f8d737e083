/*
 * Inflates the main layout and resolves its six text views once, so callers read them as
 * properties of one object; inflate builds the root view and the constructor looks up each view
 * from it.
 */
package tech.daldevan.virus.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import tech.daldevan.virus.R

// Written by hand: the class that view binding would generate from res/layout/activity_main.xml.
class ActivityMainBinding(val root: View) {
    /**
     * Each lookup throws a NullPointerException at construction if the layout lacks that id.
     */
    val tvSkull = root.findViewById<TextView>(R.id.tv_skull)!!
    val tvTitle = root.findViewById<TextView>(R.id.tv_title)!!
    val tvFake = root.findViewById<TextView>(R.id.tv_fake)!!
    val tvBy = root.findViewById<TextView>(R.id.tv_by)!!
    val tvLogoI = root.findViewById<TextView>(R.id.tv_logo_i)!!
    val tvLogoN = root.findViewById<TextView>(R.id.tv_logo_n)!!

    companion object {
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}

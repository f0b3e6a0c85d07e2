/*
 * Looks up the TutorView2 with id viewTutor in an activity. Fragments reach it through their host
 * activity.
 */
package co.torvero.vida.util

import android.app.Activity
import androidx.fragment.app.Fragment
import co.torvero.vida.tutor.TutorView2
import ooo.langoo.santatoeic.R

val Activity.tutor: TutorView2?
    get() = this.find(R.id.viewTutor)

@JvmName("tutorOf") fun getTutor(activity: Activity) = activity.tutor

@JvmName("tutorFn") fun Activity.getTutor() = tutor

/**
 * This is null when the fragment has no activity.
 */
val Fragment.tutor: TutorView2?
    get() = this.activity?.tutor

@JvmName("tutorFn") fun Fragment.getTutor() = tutor

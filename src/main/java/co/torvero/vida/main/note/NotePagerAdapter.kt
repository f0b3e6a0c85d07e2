/*
 * Supplies the note screen's tabs. A remote string tweak decides whether the sentence tab is
 * included. The fragment list is built once, on first use. When isJapan is true, the word and
 * sentence tabs are dropped. Page titles are chosen by comparing the tab position with NoteType
 * ordinals.
 */
package co.torvero.vida.main.note

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import co.torvero.vida.app.isJapan
import co.torvero.vida.viewmodel.BaseFragment
import com.mixpanel.android.mpmetrics.MixpanelAPI
import ooo.langoo.santatoeic.R

class NotePagerAdapter(
        val context: Context,
        fm: FragmentManager
) : FragmentStatePagerAdapter(fm) {

    /**
     * Read once per adapter. Only the exact value "true" (also the default) enables the sentence
     * tab; any other string disables it.
     */
    private val useSentenceAnalysis = MixpanelAPI.stringTweak("USE_SENTENCE_ANALYSIS", "true").get() == "true"

    /**
     * Built lazily and only once, so getCount and getItem keep returning the same fragment
     * instances.
     */
    private val fragmentsLazy = lazy {
        (if (useSentenceAnalysis) {
            listOf(
                    NoteFragment2.newInstance(NoteType.QUESTION.toString()),
                    NoteFragment2.newInstance(NoteType.LECTURE.toString()),
                    BookmarkedWordsFragment.newInstance().takeUnless { isJapan },
                    BookmarkedSentencesFragment.newInstance().takeIf { !isJapan }
            )
        } else {
            listOf(
                    NoteFragment2.newInstance(NoteType.QUESTION.toString()),
                    NoteFragment2.newInstance(NoteType.LECTURE.toString()),
                    BookmarkedWordsFragment.newInstance().takeIf { !isJapan }
            )
        }).filterNotNull()
    }

    val fragments: List<BaseFragment> by fragmentsLazy

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): BaseFragment = fragments[position]

    /**
     * Assumes tab order matches NoteType ordinals; a position that matches none of them gets an
     * empty title.
     */
    override fun getPageTitle(position: Int): String = when (position) {
        NoteType.QUESTION.ordinal -> context.getString(R.string.solved_questions_by_me)
        NoteType.LECTURE.ordinal -> context.getString(R.string.study_data)
        NoteType.WORDS.ordinal -> context.getString(R.string.word)
        NoteType.SENTENCES.ordinal -> context.getString(R.string.sentence)
        else -> ""
    }
}

package co.torvero.vida.analytics.feature

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import co.torvero.vida.app.VidaApp
import co.torvero.vida.util.disposedBy
import co.torvero.vida.util.observeOnMainThread
import co.torvero.vida.viewmodel.BaseActivity
import ooo.langoo.santatoeic.R

/**
 * The label grades of one part for a featured label type ("lowest" or "so_close"), which the
 * part page's chart opens: the type's title and subtitle, then one line per label with its
 * current and target grade, in the order the server ranks them for that feature.
 */
class FeaturedLabelsActivity : BaseActivity() {

    private val feature = AnalyticsFeature()

    override fun inject() {
        VidaApp.appComponent.inject(feature)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_featured_labels)

        @Suppress("UNCHECKED_CAST")
        val type = intent.getSerializableExtra("key_feature_label_type") as Pair<String, Pair<String, String>>
        findViewById<TextView>(R.id.tvTitle).text = type.second.first
        findViewById<TextView>(R.id.tvSubtitle).text = type.second.second

        val labels = findViewById<LinearLayout>(R.id.container)
        feature.repo.loadLabelGrades(intent.getIntExtra("key_part", 1), null, type.first, null)
            .observeOnMainThread()
            .subscribe({ response ->
                response.body?.data.orEmpty().forEach { grade ->
                    labels.addView(TextView(this).apply {
                        text = "${grade.labelName}  ${grade.currentString ?: "-"} → ${grade.targetString ?: "-"}"
                    })
                }
            }, { error ->
                error.printStackTrace()
                labels.addView(TextView(this).apply {
                    setText(R.string.error_please_try_again_later)
                })
            })
            .disposedBy(disposables)
    }
}

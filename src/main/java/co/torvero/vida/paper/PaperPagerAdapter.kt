/*
 * Feeds a ViewPager with one question page per entry in the paper model's question list. Each page
 * is inflated from a layout, tagged with its position and bound to the current model through
 * bindQuestionView. Assigning paperModel calls notifyDataSetChanged, which makes getItemPosition
 * rebind each live page in place or drop pages beyond the new count. lastNumberOfQuestion shifts
 * the question numbers shown in page titles.
 */
package co.torvero.vida.paper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import co.torvero.vida.model.etc.PaperModel
import co.torvero.vida.model.offer.Offer
import co.torvero.vida.util.find
import co.torvero.vida.view.widget.QuestionCardView
import ooo.langoo.santatoeic.R

class PaperPagerAdapter(
  private val context: Context,
  private val offer: Offer,
  val listener: ChoiceListener,
  val dark: Boolean
) : PagerAdapter() {
  var paperModel: PaperModel? = null
    set(value) {
      field = value
      notifyDataSetChanged()
    }
  var lastNumberOfQuestion: Int? = null
  /**
   * Binds the card to the current model, and rebuilds explanations only for papers that are not
   * question type and only when the question has an id. Does nothing while paperModel is null.
   */
  private fun bindQuestionView(view: View, position: Int) {
    paperModel?.let {
      find<QuestionCardView>(view, R.id.choicesView)?.set(offer, it, position, lastNumberOfQuestion, listener, dark)

      val questionHeaderItemsModels = it.q.questions?.get(position)
      val questionId = questionHeaderItemsModels?.id
      find<LinearLayout>(view, R.id.explanation)?.let { explanations ->
        if (!it.isQuestionType && questionId != null) {
          // keep the first child, replace the rest with fresh explanations
          while (explanations.childCount > 1) {
            explanations.removeViewAt(explanations.childCount - 1)
          }
          makeExplanations(context, explanations, it, questionId, dark)
        }
      }
    }
  }

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    if (obj is View) container.removeView(obj)
  }

  override fun getCount() = paperModel?.q?.questions?.size ?: 0

  override fun getItemPosition(obj: Any): Int {
    if (obj is View) {
      val position = obj.getTag(R.id.root) as Int
      // Pages past the new count are dropped; the rest are rebound and keep their place.
      if (position >= getCount()) return POSITION_NONE
      bindQuestionView(obj, position)
    }
    return super.getItemPosition(obj)
  }

  /**
   * With lastNumberOfQuestion 10 and numQuestions 3, position 0 shows Q8 (10 - (3 - 1)). An
   * adaptive offer whose type is not "review" subtracts one more, giving Q7. Without
   * lastNumberOfQuestion, the title is position + 1.
   */
  override fun getPageTitle(position: Int) =
    "Q${(lastNumberOfQuestion?.minus((paperModel?.q?.numQuestions ?: 0).minus((position + 1))) ?: position + 1)
      .minus(if (offer.isAdaptiveOffer && offer.adaptiveOfferType != "review") 1 else 0)}"

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val view = LayoutInflater.from(context).inflate(R.layout.layout_question, container, false)
    find<QuestionCardView>(view, R.id.choicesView)
    view.setTag(R.id.root, position)
    bindQuestionView(view, position)
    container.addView(view)
    return view
  }

  override fun isViewFromObject(view: View, obj: Any) = view == obj
}

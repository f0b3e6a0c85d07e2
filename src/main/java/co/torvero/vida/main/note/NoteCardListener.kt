package co.torvero.vida.main.note

import co.torvero.vida.model.offer.Offer

/**
 * Taps on a note list: a card, its bookmark button, or the review-quiz header.
 */
interface NoteCardListener {
    fun onClick(noteCardItem: NoteListItem)
    fun onClickBookmark(noteCardItem: NoteListItem)
    fun onClickReviewQuiz(offer: Offer?, data: NoteViewModel.Data)
}

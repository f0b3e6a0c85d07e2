/*
 * Holds fixed grade tables: three labels with a current and a target grade, and six accents with
 * only a current grade. Each grade's chart number is gradeData.size minus that grade's index in
 * gradeData, computed once when the object is first used.
 */
package co.torvero.vida.main.diagnosis

import co.torvero.vida.analytics.gradeData
import co.torvero.vida.model.grade.LabelGrade

/**
 * The private LabelGrade function at the end of the file maps start to current, end to target and
 * totalScore to targetScore.
 */
object LabelGradeTable {
    /**
     * Kept in declaration order. With ten entries and "C" at index 4, the number is 6, so an entry
     * earlier in gradeData yields a larger number. A grade missing from gradeData gives indexOf
     * -1, so its number becomes gradeData.size + 1.
     */
    val labelGrades = listOf(
        LabelGrade(
            labelName = "맥락파악",
            startIndexOfGradeChart = gradeData.size - gradeData.indexOf("C"),
            startGrade = "C",
            endIndexOfGradeChart = gradeData.size - gradeData.indexOf("A"),
            endGrade = "A",
            totalScore = 800
        ),
        LabelGrade(
            labelName = "미래행동",
            startIndexOfGradeChart = gradeData.size - gradeData.indexOf("F"),
            startGrade = "F",
            endIndexOfGradeChart = gradeData.size - gradeData.indexOf("A+"),
            endGrade = "A+",
            totalScore = 800
        ),
        LabelGrade(
            labelName = "요청,제안",
            startIndexOfGradeChart = gradeData.size - gradeData.indexOf("D+"),
            startGrade = "D+",
            endIndexOfGradeChart = gradeData.size - gradeData.indexOf("A+"),
            endGrade = "A+",
            totalScore = 800
        )
    )

    /**
     * Accents leave target number, grade and score null. sortedBy on labelName puts them in the
     * order AmM, AmW, AuM, AuW, BrM, BrW.
     */
    val accents = listOf(
        LabelGrade(
            labelName = "AuM",
            startIndexOfGradeChart = gradeData.size - gradeData.indexOf("E"),
            startGrade = "E"
        ),
        LabelGrade(
            labelName = "AuW",
            startIndexOfGradeChart = gradeData.size - gradeData.indexOf("C+"),
            startGrade = "C+"
        ),
        LabelGrade(
            labelName = "BrM",
            startIndexOfGradeChart = gradeData.size - gradeData.indexOf("B-"),
            startGrade = "B-"
        ),
        LabelGrade(
            labelName = "BrW",
            startIndexOfGradeChart = gradeData.size - gradeData.indexOf("B"),
            startGrade = "B"
        ),
        LabelGrade(
            labelName = "AmM",
            startIndexOfGradeChart = gradeData.size - gradeData.indexOf("D+"),
            startGrade = "D+"
        ),
        LabelGrade(
            labelName = "AmW",
            startIndexOfGradeChart = gradeData.size - gradeData.indexOf("C"),
            startGrade = "C"
        )
    ).sortedBy { it.labelName }
}

/**
 * The table's names for LabelGrade's fields: the chart's start is the current grade, its end the
 * target grade, and the total score the target score.
 */
private fun LabelGrade(labelName: String, startIndexOfGradeChart: Int, startGrade: String, endIndexOfGradeChart: Int? = null, endGrade: String? = null, totalScore: Int? = null) =
    LabelGrade(labelName = labelName, currentNumber = startIndexOfGradeChart, currentString = startGrade, targetNumber = endIndexOfGradeChart, targetString = endGrade, targetScore = totalScore)

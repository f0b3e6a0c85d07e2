package co.torvero.vida.curation.history;

import co.torvero.vida.home.listener.BaseCourseListener;
import co.torvero.vida.model.curation.CourseWrapper;

/**
 * Callback for a course shortcut click. It receives the course and a myRole flag.
 */
public interface CourseShortcutListener extends BaseCourseListener {

    void onClickShortcut(CourseWrapper.Course course, boolean myRole);

}

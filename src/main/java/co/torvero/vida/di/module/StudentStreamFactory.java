/*
 * Supplies the student stream, a BehaviorSubject of StudentData, to the dependency graph; the core
 * module passed in is the only state this factory keeps.
 */
package co.torvero.vida.di.module;

import co.torvero.vida.injection.CoreModule;
import co.torvero.vida.model.student.StudentData;
import dagger.internal.Factory;
import io.reactivex.subjects.BehaviorSubject;
import javax.inject.Provider;

/**
 * Calls CoreModule.provideStudent on each get(); caching is up to the component.
 */
public final class StudentStreamFactory implements Factory<BehaviorSubject<StudentData>> {
  private final CoreModule module;

  public StudentStreamFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public BehaviorSubject<StudentData> get() {
    // Whether callers share one subject, and so see its latest student, depends on provideStudent
    // or the component's scope.
    return module.provideStudent();
  }

  public static StudentStreamFactory create(CoreModule module) {
    return new StudentStreamFactory(module);
  }
}

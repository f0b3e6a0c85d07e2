/*
 * Single-method callback that hands an Event to its implementer through onClick.
 */
package co.torvero.vida.settings.event;

import co.torvero.vida.model.event.Event;

public interface EventClickListener{
  void onClick(Event event);
}

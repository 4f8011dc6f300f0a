package lu.ralnerel.santec.jtimechooser;

/**
 * The event a {@link TimeChangedListener} receives.
 */
public class TimeChangedEvent {
}

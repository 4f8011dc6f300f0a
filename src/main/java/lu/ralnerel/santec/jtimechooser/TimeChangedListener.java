package lu.ralnerel.santec.jtimechooser;

/**
 * An interface to listen for time events. 
 * 
 * @see TimeChangedEvent
 * @see JTimeChooser
 *
 */
public interface TimeChangedListener {
	
	public void timeChanged(TimeChangedEvent e);

}

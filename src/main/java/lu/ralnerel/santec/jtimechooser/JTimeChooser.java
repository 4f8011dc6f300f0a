package lu.ralnerel.santec.jtimechooser;

import java.awt.BorderLayout;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.DateFormatter;

/**
 * A time of day in an editable "HH:mm:ss" field.
 */
public class JTimeChooser extends JComponent {

    private final JFormattedTextField timeField =
            new JFormattedTextField(new DateFormatter(new SimpleDateFormat("HH:mm:ss")));

    public JTimeChooser() {
        setLayout(new BorderLayout());
        add(timeField, BorderLayout.CENTER);
    }

    public void setTime(Date time) {
        timeField.setValue(time);
    }

    /** Shows the time of the given date, as the Add page expects. */
    public void setTimeOnDate(Date date) {
        setTime(date);
    }

    public String getFormatedTime() {
        return timeField.getText();
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        timeField.setFont(font);
    }
}

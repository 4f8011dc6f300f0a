package lu.ralnerel.santec.jtimechooser;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;
import org.junit.Test;

public class JTimeChooserTest {

    @Test
    public void getFormatedTimeGivesTheTimeSetAsZeroPadded24Hours() {
        JTimeChooser chooser = new JTimeChooser();
        chooser.setTime(new GregorianCalendar(2024, 4, 1, 21, 5, 7).getTime());
        assertEquals("21:05:07", chooser.getFormatedTime());
    }

    @Test
    public void setTimeOnDateShowsTheTimeOfTheDateAsTheAddPageNeeds() {
        JTimeChooser chooser = new JTimeChooser();
        chooser.setTimeOnDate(new GregorianCalendar(2024, 4, 8, 9, 30, 0).getTime());
        assertEquals("09:30:00", chooser.getFormatedTime());
    }
}

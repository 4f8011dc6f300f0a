package com.velvaza.api.test;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CheckboxCountryListItemTest {

    @Test
    public void componentUserPolicyParsesTheItemTextBackIntoCountryFromAndTo() {
        // label built as at componentUserPolicy:175-178
        String label = "United States" + " ( From " + "2024-05-01 10:00" + " - To " + "2024-05-08 10:00" + " )";
        String text = new CheckboxCountryListItem(label).toString();
        // split as at componentUserPolicy:397-410
        String completeDateTime = text.split("From")[1].trim();
        completeDateTime = completeDateTime.substring(0, completeDateTime.length() - 2);
        String from = completeDateTime.split("To")[0].trim();
        from = from.substring(0, from.length() - 2);
        String to = completeDateTime.split("To")[1].trim();
        String country = text.split("From")[0];
        country = country.substring(0, country.length() - 3).trim();
        assertEquals("United States|2024-05-01 10:00|2024-05-08 10:00", country + "|" + from + "|" + to);
    }
}

package weldevik.v6;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import weldevik.Parameters;

/**
 * The v6 implementation that the host runs over a declaration file. It reads the file with SAX,
 * drives one Benef per benef element and collects the error lines. The next* calls read the
 * attributes of the current element, one name at a time.
 */
public class ValidatorImpl
{

    /** The number read by the last nextAttributeInInterval, 0 when absent or wrong. */
    public long _integerValue;
    /** False when the last attribute read had an error. */
    public boolean _attributeOK;
    private Parameters _params;
    private List<String> _errors;
    private Attributes _attributes;
    private List<String> _attribList;
    private boolean _newAttribList;
    // The declaration of the last file parsed, holding its totals.
    Identificare _identificare;


    public ValidatorImpl()
    {
        _params = new Parameters();
    }

    public Object getParams()
    {
        return _params;
    }

    /**
     * Validates one declaration file and returns its error lines.
     */
    public List<String> parseDocument(String fileName)
        throws Exception
    {
        _errors = new ArrayList<>();
        _identificare = new Identificare(this, null);
        Benef benef = new Benef(this, _identificare);
        SAXParserFactory.newInstance().newSAXParser().parse(new File(fileName), new DefaultHandler()
        {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes)
            {
                if (qName.equals("benef"))
                {
                    _attributes = attributes;
                    benef.initialization();
                    benef.checkTag(0);
                    benef.aggregation(0);
                }
            }
        });
        return _errors;
    }

    /**
     * A null list means the tag is read for the first time: the names read until
     * finalizeAttribCheck are collected into a new list. Otherwise the list holds the tag's names.
     */
    @SuppressWarnings("unchecked")
    public void initializeAtribList(Object list)
    {
        _newAttribList = list == null;
        _attribList = _newAttribList ? new ArrayList<>() : (List<String>) list;
    }

    /**
     * Reports each attribute of the element that the tag does not know. Returns the new list when
     * the tag was read for the first time, null otherwise.
     */
    public Object finalizeAttribCheck()
    {
        for (int i = 0; i < _attributes.getLength(); i++)
        {
            if (!_attribList.contains(_attributes.getQName(i)))
                addError(1, "ERR", "", fillParams("atributul @0@(@1@) nu este cunoscut",
                                                  _attributes.getQName(i), _attributes.getValue(i)));
        }
        return _newAttribList ? _attribList : null;
    }

    /**
     * Reads one attribute: null when absent or empty, an error when it is mandatory (1) and null.
     */
    private String readAttribute(String name, int mandatory)
    {
        if (_newAttribList)
            _attribList.add(name);
        String value = _attributes.getValue(name);
        if (value != null && value.isEmpty())
            value = null;
        _attributeOK = true;
        if (value == null && mandatory == 1)
            attributeError("@0@ este obligatoriu", name);
        return value;
    }

    private void attributeError(String template, Object... params)
    {
        _attributeOK = false;
        addError(1, "ERR", "", fillParams(template, params));
    }

    public String nextAttribute(String name, int maxLength, int type, int mandatory)
    {
        String value = readAttribute(name, mandatory);
        if (value != null && value.length() > maxLength)
            attributeError("@0@(@1@) are mai mult de @2@ caractere", name, value, maxLength);
        return value;
    }

    public String nextAttributeInList(String[] list, String name, int length, int type, int mandatory)
    {
        String value = readAttribute(name, mandatory);
        if (value != null && !Arrays.asList(list).contains(value))
            attributeError("@0@(@1@) nu este in nomenclator", name, value);
        return value;
    }

    public String nextAttributeInInterval(long min, long max, String name, int decimals, int type,
                                          int mandatory)
    {
        String value = readAttribute(name, mandatory);
        _integerValue = 0;
        if (value == null)
            return value;
        try
        {
            long number = Long.parseLong(value);
            if (number >= min && number <= max)
            {
                _integerValue = number;
                return value;
            }
        }
        catch (NumberFormatException e)
        {
            // reported below, as a value outside the interval
        }
        attributeError("@0@(@1@) trebuie sa fie numar intreg intre @2@ si @3@", name, value, min, max);
        return value;
    }

    /**
     * Adds one error line: the code, the short text where it is not empty, the message. The level
     * is not shown.
     */
    public void addError(int level, String code, String text, String message)
    {
        _errors.add(code + (text.isEmpty() ? "" : " - " + text) + " - " + message);
    }

    /**
     * Puts params[i] in place of @i@. Params with no place in the template are ignored.
     */
    public String fillParams(String template, Object... params)
    {
        for (int i = 0; i < params.length; i++)
            template = template.replace("@" + i + "@", String.valueOf(params[i]));
        return template;
    }

}

// Stand-in for the host program's dec package: the base class a declaration validator registers
// with, and a start that does the host's part (load the plug-in, validate one file, show the errors).
package dec;

import java.util.List;

public class ValidatorRoot
{
    private String _declarationName;
    private String[] _dateVersionTable;

    /**
     * Keeps the declaration name and its table. Each row holds, space-separated, the first period
     * it applies to (YYYY-MM), the version name and the number N of the package vN to run.
     */
    protected void initialize(String declarationName, String[] dateVersionTable)
    {
        _declarationName = declarationName;
        _dateVersionTable = dateVersionTable;
    }

    /**
     * Runs the implementation that the table gives for the period over one XML file and returns
     * its error lines.
     */
    @SuppressWarnings("unchecked")
    public List<String> validate(String period, String fileName)
        throws Exception
    {
        String version = null;
        for (String row : _dateVersionTable)
        {
            String[] fields = row.split(" ");
            if (fields[0].compareTo(period) <= 0)
                version = fields[2];
        }
        if (version == null)
            throw new IllegalArgumentException(_declarationName + ": nicio versiune pentru perioada " + period);

        Class<?> implClass;
        try
        {
            implClass = Class.forName(getClass().getPackageName() + ".v" + version + ".ValidatorImpl");
        }
        catch (ClassNotFoundException e)
        {
            throw new IllegalArgumentException(_declarationName + ": versiunea v" + version + " pentru perioada "
                                               + period + " nu este disponibila");
        }
        Object impl = implClass.getConstructor().newInstance();
        return (List<String>) implClass.getMethod("parseDocument", String.class).invoke(impl, fileName);
    }

    /**
     * Arguments: the validator's class name, the period (YYYY-MM) and the XML file.
     */
    public static void main(String[] args)
        throws Exception
    {
        ValidatorRoot validator = (ValidatorRoot) Class.forName(args[0]).getConstructor().newInstance();
        List<String> errors;
        try
        {
            errors = validator.validate(args[1], args[2]);
        }
        catch (IllegalArgumentException e)
        {
            System.err.println(e.getMessage());
            System.exit(1);
            return;
        }
        for (String error : errors)
            System.out.println(error);
        System.out.println("Numar erori: " + errors.size());
    }
}

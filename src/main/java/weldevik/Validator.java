/*
 * Sets up the validator for declaration d205. The constructor runs ValidatorRoot's own setup
 * first, then passes the declaration name and the version table to initialize.
 */
package weldevik;

import dec.ValidatorRoot;

public class Validator
    extends ValidatorRoot
{

    public static final String DECLARATION_name = "d205";
    private static final String[] _dateVersionTable = new String[]{
        "2012-01 J1.3.3 0 0 2013-01-14",
        "2013-01 J2.0.3 1 1 2014-02-13",
        "2015-01 J3.0.0 2 2 2015-11-18",
        "2016-01 J4.1.1 3 3 2016-12-20",
        "2017-01 J5.0.2 4 4 2017-12-27",
        "2018-01 J6.0.2 5 5 2018-12-20",
        "2021-01 J6.0.3 5 6 2021-11-09",
        "2022-01 J7.0.0 6 6 2023-01-11",
    };


    public Validator()
    {
        super();
        initialize(DECLARATION_name, _dateVersionTable);
    }

}

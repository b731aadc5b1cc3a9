/*
 * Base for the validated data objects. It keeps the shared ValidatorImpl, the Parameters taken
 * from it, the parent object, and one saved attribute list per tag index. Subclasses wrap their
 * attribute reads between startValidation and endValidation, called with the same index.
 */
package weldevik.v6;

import weldevik.Parameters;

public class DataObjectRoot
{

    ValidatorImpl _validator;
    Parameters _params;
    DataObjectRoot _parent;
    Object[] _attribFullList;


    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent,
                          int childCount)
    {
        _validator = validator;
        _parent = parent;
        _params = (Parameters) _validator.getParams();

        // A count of 0 still gets one slot, so index 0 can always be used; any idTag passed later
        // must be below the slot count.
        if (childCount == 0)
            childCount = 1;
        _attribFullList = new Object[childCount];
        for (int i = 0; i < childCount; i++)
            _attribFullList[i] = null;
    }

    public DataObjectRoot(ValidatorImpl validator, DataObjectRoot parent)
    {
        this(validator, parent, 1);
    }


    protected void startValidation(int idTag)
    {
        // On the first call for an index, the stored value is null.
        _validator.initializeAtribList(_attribFullList[idTag]);
    }

    protected void endValidation(int idTag)
    {
        // The previous list is kept when the validator returns null.
        Object fullList = _validator.finalizeAttribCheck();
        if (fullList != null)
            _attribFullList[idTag] = fullList;
    }

    public void setParent(DataObjectRoot parent)
    {
        _parent = parent;
    }

    public void setParams()
    {
        // Re-reads _params, so the object uses whatever parameters the validator returns at this
        // point.
        _params = (Parameters) _validator.getParams();
    }


}

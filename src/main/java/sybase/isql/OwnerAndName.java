/*
 * Pairs an owner with a name and orders them with a locale-sensitive collator. The static flag,
 * shared by all instances, chooses owner-then-name or name-then-owner ordering and whether
 * `toString` shows the owner.
 */
package sybase.isql;

import java.text.Collator;

class OwnerAndName implements Comparable<OwnerAndName>
{
    /**
     * Flipping this changes both the ordering and `toString` for every instance at once, so it
     * should not change while a sort is running.
     */
    static boolean sortByOwnerThenName = true;

    String owner;
    String name;
    /**
     * Each instance gets a `Collator` for the default locale, and `compareTo` uses the receiver's
     * collator.
     */
    Collator _collator = Collator.getInstance();
    
    OwnerAndName(String owner, String name)
    {
        this.owner = owner;
        this.name = name;
    }

    public String toString()
    {
        // A null owner shows only the name, even in owner-first mode.
        if (sortByOwnerThenName && owner != null)
        {
            return owner + "." + name;
        }
        else
        {
            return name;
        }
    }

    public int compareTo(OwnerAndName obj)
    {
        int compareValue;

        if (sortByOwnerThenName)
        {
	        compareValue = compareOwners(this.owner, obj.owner);
	        if (compareValue == 0)
	        {
	            // The name breaks ties between equal owners; in the other branch the owner breaks
	            // ties between equal names.
	            compareValue = _collator.compare(this.name, obj.name);
	        }
        }
        else
        {
            compareValue = _collator.compare(this.name, obj.name);
            if (compareValue == 0)
	        {
	            compareValue = this.compareOwners(this.owner, obj.owner);
	        }
        }

        return compareValue;
    }
    
    // a missing owner sorts before any owner
    private int compareOwners(String thisOwner, String thatOwner)
    {
    	int compareValue = 0;
    	if(thisOwner == null && thatOwner == null)
        {
        	compareValue = 0;
        }
        else if(thisOwner == null && thatOwner != null)
        {
        	compareValue = -1;
        }
        else if(thisOwner != null && thatOwner == null)
        {
        	compareValue = 1;
        }
        else
        {
        	compareValue = _collator.compare(thisOwner, thatOwner);
        }
        
        return compareValue;	
    }
}

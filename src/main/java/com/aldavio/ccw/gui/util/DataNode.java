package com.aldavio.ccw.gui.util;

import com.aldavio.library.util.Util;

import java.io.Serializable;
import java.util.List;

/**
 * Constructs a tree structure of DataNodes.
 */
@Deprecated
public class DataNode implements Serializable
{

    /**
     * Default java serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /*
     * ----------------------------------------------------------------------------------
     * instance variables
     * ----------------------------------------------------------------------------------
     */

    private String fieldName;

    /**
     * Value may be any object and is printed through its own toString.
     */
    private Object value;

    /**
     * Parent is only stored here; setting it never adds this node to the parent's children.
     */
    private DataNode parent;

    /**
     * Children may be null; the lookup and removal methods treat null as empty, and the list
     * passed in is kept as is, not copied.
     */
    private List<DataNode> children;

    /*
     * ----------------------------------------------------------------------------------
     * constructors
     * ----------------------------------------------------------------------------------
     */
    public DataNode()
    {
    }

    public DataNode(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public DataNode(String fieldName, Object value)
    {
        this.fieldName = fieldName;
        this.value = value;
    }

    public DataNode(String fieldName, Object value, DataNode parent)
    {
        this.fieldName = fieldName;
        this.value = value;
        this.parent = parent;
    }

    public DataNode(String fieldName, Object value, DataNode parent, List<DataNode> children)
    {
        this.fieldName = fieldName;
        this.value = value;
        this.parent = parent;
        this.children = children;
    }

    /*
     * ----------------------------------------------------------------------------------
     * instance methods
     * ----------------------------------------------------------------------------------
     */

    public String getFieldName()
    {
        return fieldName;
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public DataNode getParent()
    {
        return parent;
    }

    public void setParent(DataNode parent)
    {
        this.parent = parent;
    }

    public List<DataNode> getChildren()
    {
        return children;
    }

    public void setChildren(List<DataNode> children)
    {
        this.children = children;
    }
    
	public boolean hasChildren()
	{
		return children != null && children.size() > 0;
	}

    /**
     * True if a child has the same field name as the given node, false otherwise.
     * @param node The node to check.
     * @return True if a child has the same field name as the node, false otherwise.
     */
    public boolean contains(DataNode node)
    {
    	// Matching is by field name only, so a different node with the same name counts as
    	// contained.
    	if(node == null || children == null) return false;
    	
    	for(DataNode child: children)
    	{
    		if(Util.equals(child.getFieldName(), node.getFieldName()))
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }

    /**
     * True if a child has the given field name, false otherwise. 
     * @param fieldName The field name to check.
     * @return True if a child has the given field name, false otherwise.
     */
    public boolean contains(String fieldName)
    {
    	if(fieldName == null || children == null) return false;
    	
    	for(DataNode child: children)
    	{
    		if(Util.equals(child.getFieldName(), fieldName))
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Removes the first child with the specified fieldName.
     *
     * @param fieldName Name of the child to be removed.
     * @return True if a child was removed, false otherwise.
     */
    public boolean remove(String fieldName)
    {
    	
    	if(fieldName == null || children == null) return false;
    	
    	// Returning from inside the loop right after removing keeps the for-each from touching the
    	// list after it has changed, and only the first match is removed.
    	for(DataNode child: children)
    	{
    		if(Util.equals(child.getFieldName(), fieldName))
    		{
    			return children.remove(child);
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Removes the child with the same field name as the given node.
     */
    public boolean remove(DataNode child)
    {
    	// Removes by name, so it may remove a different node that only shares the name; a null
    	// child throws.
    	return remove(child.getFieldName());
    }
    
    @Override
    public String toString()
    {
        // Prints only the parent's name, so a parent that lists this node among its children does
        // not print it again.
        return "DataNode [fieldName=" + fieldName + ", value=" + value + ", parent=" + (parent != null ? parent.getFieldName() : null) + ", children=" + children
                + "]";
    }
    

	public String toDetailedString()
	{
		return toDetailedString("\n\t");
	}

	/**
	 * String representation of this DataNode, its parent's name and all of its children.
	 * 
	 * @return
	 */
	public String toDetailedString(String prefix)
	{

		final String TAB = "\t";

		StringBuilder buffer = new StringBuilder();
		// Only the parent's name is printed here, which avoids the parent and child cycle that
		// toString falls into.
		buffer.append("[name=" + fieldName + ", value=" + value + (parent != null ? ", parent=" + parent.getFieldName() : "") + "]");
		
		if (children != null && children.size() > 0)
		{
			// Each level adds one more tab, and the grown prefix is handed down, so grandchildren
			// are indented deeper than children.
			prefix += TAB;
			
			for (DataNode child : children)
			{
				buffer.append(prefix).append(child.toDetailedString(prefix));
			}
		}

		return buffer.toString();
	}

}

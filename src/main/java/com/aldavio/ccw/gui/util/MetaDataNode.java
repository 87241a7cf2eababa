/*
 * Builds a tree of nodes that carry a field name, a display name, a parent link and a child list,
 * with children matched by field name. addChild and addChildren create the list lazily and skip a
 * child whose field name is already present. getChild looks a child up by that name, and equals
 * compares two trees by name and children recursively. Only the constructors and setParent set
 * parent links; adding a child leaves its parent untouched.
 */
package com.aldavio.ccw.gui.util;

import com.aldavio.library.util.Util;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MetaDataNode
{
	
	private String fieldName;
	private String displayName;
	private List<MetaDataNode> children;
	private MetaDataNode parent;
	
	public MetaDataNode()
	{
		super();
	}
	
	/**
	 * The display name defaults to the field name.
	 */
	public MetaDataNode(String fieldName)
	{
		super();
		this.fieldName = fieldName;
		this.displayName = fieldName;
	}
	
	public MetaDataNode(String fieldName, String displayName)
	{
		super();
		this.fieldName = fieldName;
		this.displayName = displayName;
	}
	
	public MetaDataNode(String fieldName, String displayName, List<MetaDataNode> children)
	{
		super();
		this.fieldName = fieldName;
		this.displayName = displayName;
		this.children = children;
	}
	
	public MetaDataNode(String fieldName, String displayName, MetaDataNode parent, List<MetaDataNode> children)
	{
		super();
		this.fieldName = fieldName;
		this.displayName = displayName;
		this.children = children;
		this.parent = parent;
	}
	
	public MetaDataNode(String fieldName, MetaDataNode parent)
	{
		this(fieldName);
		setParent(parent);
	}

	public MetaDataNode(String fieldName, String displayName, MetaDataNode parent)
	{
		this(fieldName, displayName);
		setParent(parent);
	}

	public void set(String fieldName, String displayName)
	{
		setFieldName(fieldName);
		setDisplayName(displayName);
	}
	
	public List<MetaDataNode> getChildren()
	{
		return children;
	}
	
	/**
	 * Returns 0 both when the list is null and when it is empty.
	 */
	public int getChildCount()
	{
		return hasChildren() ? getChildren().size() : 0;
	}
	
	public boolean hasChildren()
	{
		return children != null && children.size() > 0;
	}

	public void setChildren(List<MetaDataNode> children)
	{
		this.children = children;
	}
	
    /**
     * True if a child has the same field name as the given node, false otherwise.
     * @param node The node to check.
     * @return True if a child has the same field name as the node, false otherwise.
     */
    public boolean contains(MetaDataNode node)
    {
    	if(node == null || children == null) return false;
    	
    	for(MetaDataNode child: children)
    	{
    		if(Util.equals(child.getFieldName(), node.getFieldName()))
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }

    /**
     * Returns false for a null child or one whose field name is already present, and true only
     * when the child was appended.
     */
    public boolean addChild(MetaDataNode child)
    {
    	if(child == null) return false;
    	
    	if(getChildren() == null) setChildren(new ArrayList<MetaDataNode>());
    	
    	if(contains(child))
    	{
    		return false;
    	}

    	getChildren().add(child);
    	
    	return true;
    }
    
    /**
     * Returns the first child with a matching field name. The argument must be non-null once a
     * child list exists, because its field name is read.
     */
    public MetaDataNode getChild(MetaDataNode child)
    {
    	if(getChildren() == null) return null;
    	
    	for(MetaDataNode node: getChildren())
    	{
    		if(Util.equals(node.getFieldName(), child.getFieldName()))
    		{
    			return node;
    		}
    	}
    	
    	return null;
    }
    
    @Override
    public String toString()
    {
        return fieldName + " = " + displayName;
    }

	/**
	 * When this node has no children, the given list itself becomes the child list with no
	 * duplicate check, so later additions change the caller's list. Otherwise each entry goes
	 * through addChild: existing [a] plus [a, b] gives [a, b].
	 */
	public void addChildren(List<MetaDataNode> children)
	{
		if(hasChildren())
		{
			for(MetaDataNode child: children)
			{
				addChild(child);
			}
		}
		else
		{
			setChildren(children);
		}
	}
	
	/**
	 * This overload takes a MetaDataNode, so calls made through Object, as collections do, use
	 * Object.equals instead. Display names and parents are not compared.
	 */
	public boolean equals(MetaDataNode metaDataNode)
	{
		if(!Util.equals(getFieldName(), metaDataNode.getFieldName()) 
				|| (hasChildren() && !metaDataNode.hasChildren())
				|| (!hasChildren() && metaDataNode.hasChildren())
				|| getChildCount() != metaDataNode.getChildCount())
		{
			return false;
		}
		
		// Because pairing is by name, children [x, y] and [y, x] compare as equal when the matched
		// subtrees are equal.
		for(int i = 0; i < getChildCount(); i++)
		{
			MetaDataNode child = getChildren().get(i);
			
			// Children are paired by field name, not position; if the other node lacks that name,
			// the nodes differ.
			MetaDataNode otherChild = metaDataNode.getChild(child);
			if(otherChild == null || !child.equals(otherChild))
			{
				return false;
			}
		}
		
		return true;
	}

	public String getFieldName()
	{
		return fieldName;
	}

	public void setFieldName(String fieldName)
	{
		this.fieldName = fieldName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public MetaDataNode getParent()
	{
		return parent;
	}

	public void setParent(MetaDataNode parent)
	{
		this.parent = parent;
	}

	/**
	 * The hash combines the display name and the field name, while equals(MetaDataNode) ignores
	 * display names.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((displayName == null) ? 0 : displayName.hashCode());
		result = prime * result
				+ ((fieldName == null) ? 0 : fieldName.hashCode());
		return result;
	}
	
	/**
	 * Returns the deepest node reached by following the first child at each level.
	 * 
	 * @return
	 */
	public MetaDataNode getLastChild()
	{
		// A node with a null or empty child list counts as a leaf. For root -> [a -> [b], c], the
		// result is b.
		if(getChildren() == null || getChildren().size() == 0) return this;
		return getChildren().get(0).getLastChild();
	}

}

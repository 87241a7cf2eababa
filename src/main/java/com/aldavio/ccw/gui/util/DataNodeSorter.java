/*
 * Splits a profile node's direct children into three groups: the "Broker Algorithm" panel, the
 * "Routing" and "Broker Strategy" entries found under the "Order Entry" panel, and every other
 * panel. The constructor does the whole split once, and the getters only read the stored results.
 * The "Order Entry" panel is replaced in the other list by a copy that lacks those two children.
 */
package com.aldavio.ccw.gui.util;

import com.brirador.utils.Log;
import com.aldavio.ccw.gui.util.DataNode;

import java.util.LinkedList;
import java.util.List;

public class DataNodeSorter
{
	private static final String CLASS_NAME = DataNodeSorter.class.getName();

	private List<DataNode> otherNodes = new LinkedList<DataNode>();
	private DataNode brokerAlgoNode;
	private DataNode routingNode;
	private DataNode strategyNode;
	private boolean hasOrdEntryNode = false;
	
	/**
	 * The profile node must have a non-null child list, because sort iterates it without a null
	 * check.
	 */
	public DataNodeSorter(DataNode profileNode)
	{
		sort(profileNode.getChildren());
	}
	
	private void sort(List<DataNode> panelNodes)
	{
		DataNode orderEntryNode = null;
		
		for(DataNode pNode: panelNodes)
		{
			// If two panels share one of these names, the later one overwrites the earlier one,
			// and the earlier one is dropped from every group.
			if("Broker Algorithm".equals(pNode.getFieldName()))
			{
				brokerAlgoNode = pNode;
			}
			else if("Order Entry".equals(pNode.getFieldName()))
			{
				orderEntryNode = pNode;
			}
			else
			{
				otherNodes.add(pNode);
			}
		}
		
		if(orderEntryNode != null)
		{
			hasOrdEntryNode = true;
			
			List<DataNode> children = new LinkedList<DataNode>();
			if(orderEntryNode.getChildren() != null)
			{
				for(DataNode child: orderEntryNode.getChildren())
				{
					if("Routing".equals(child.getFieldName()))
					{
						routingNode = child;
					}
					else if("Broker Strategy".equals(child.getFieldName()))
					{
						strategyNode = child;
					}
					else
					{
						children.add(child);
					}
				}
			}
			else
			{
				Log.debug(CLASS_NAME, "sort", " no child components found for Panel " + orderEntryNode.getFieldName());
			}
			
			// The copy shares the original's value and parent but holds only the filtered
			// children, so the original node is left unchanged. The kept children still name the
			// original as their parent. The copy always goes at the end, so panels [A, Order
			// Entry, B] give other nodes [A, B, Order Entry].
			DataNode orderEntryNode2 = new DataNode(orderEntryNode.getFieldName(), orderEntryNode.getValue(), orderEntryNode.getParent(), children);
			otherNodes.add(orderEntryNode2);
		}
	}
	
	public DataNode getBrokerAlgoNode()
	{
		return brokerAlgoNode;
	}

	public DataNode getRoutingNode()
	{
		return routingNode;
	}

	public DataNode getStrategyNode()
	{
		return strategyNode;
	}

	public boolean containsOrderEntryNode()
	{
		return hasOrdEntryNode;
	}
	
	public List<DataNode> getOtherNodes()
	{
		return otherNodes;
	}
}

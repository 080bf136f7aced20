package com.ibm.sa.microcode;

import java.io.Serializable;

/**
 * Serializable title and data held by a tree node.
 */
public class TreeNodeData implements Serializable
{
    private String nodeTitle;
    private Object nodeData;
    
    /**
     * Create a new node data object.
     * @param nodeTitle The text to display on this node
     * @param nodeData The data to associate with this node
     */
    public TreeNodeData(String nodeTitle, Object nodeData)
    {
        this.nodeTitle = nodeTitle;
        this.nodeData = nodeData;
    }
    
    /**
     * Return the data associate with this node
     */
    public Object getNodeData()
    {
        return nodeData;
    }
    
    /**
     * Return the text title to display on this node.
     */
    public String getNodeTitle()
    {
        return nodeTitle;
    }
    
    /**
     * Set the node data associated with this node.
     */
    public void setNodeData(Object nodeData)
    {
        this.nodeData = nodeData;
    }

    /**
     * Set the text to display on this node.
     */
    public void setNodeTitle(String nodeTitle)
    {
        this.nodeTitle = nodeTitle;
    }

    /**
     * @return the string representation.
     */
    public String toString()
    {
        return nodeTitle;
    }
}

/*
 * Pairs a resource type with a resource value; the one-argument constructor sets the resource to
 * an empty string.
 */
package com.ibm.sa.entry;

import com.ibm.ecf.komo.entry.AbstractEntry;

public class ELHResource extends AbstractEntry {
   public String resourceType;
   public String resource;

   public ELHResource() {}
   public ELHResource(String resourceType, String resource) { 
      this.resourceType = resourceType;
      this.resource = resource;
   }

   public ELHResource(String resourceType) { this(resourceType, ""); }
}

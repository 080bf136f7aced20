package com.ibm.ecf.komo.entry;

/**
 * An exception that indicates that an entry, or some of its fields, could
 * not be used.
 */
public class UnusableEntryException extends Exception {

		/** Entry object that contains the bad fields */
		public Entry partialEntry;
		/** Names of the fields that could not be used */
		public String[] unusableFields;
		/** The exceptions that caused the failure */
		public Throwable[] nestedExceptions;

		/**
		 * Creates the exception with the partial entry, the unusable fields and
		 * the nested exceptions.
		 */
		public UnusableEntryException (
										   Entry partialEntry
										   ,String[] unusableFields
										   ,Throwable[] nestedExceptions
										   ){
				super();
				this.partialEntry = partialEntry;
				this.unusableFields = unusableFields;
				this.nestedExceptions = nestedExceptions;
		}
		
		/**
		 * Creates the exception with a single nested exception.
		 */
        public UnusableEntryException(Throwable t) {
            this(null, null, new Throwable[]{t});
        }

}

/*
 * Compares two triggers field by field and records a change for each field that differs, unless
 * that field is in the ignore set fixed at construction. The seven checks run in a set order:
 * name, type, time, events, description, body, WHEN clause. That order is the order of changes in
 * the result. String fields go through StringHelper.equals, while time and events are compared
 * with !=. The no-argument and varargs constructors both end in the set constructor, which keeps a
 * read-only copy of the ignore set.
 */
package welredex.ml.design.schema.diff;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.diff.Change;
import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.common.diff.Differ;
import welredex.ml.design.schema.DTrigger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

//------------------------------------------------------------------------
//                             TriggerDiffer
//------------------------------------------------------------------------

/**
 *  Trigger differ.
 */
public class TriggerDiffer implements Differ<DTrigger>
{
   /**
    *  Enumeration of the parts of a trigger that can be ignored.
    */
   public enum Ignore
   {
      NAME,
      TYPE,
      TIME,
      EVENTS,
      DESCRIPTION,
      BODY,
      WHEN_CLAUSE;
   }

   // Below, the private reference fields must be marked final.
   private final Set<Ignore> _ignore;


   /**
    *  No-argument constructor.
    */
   public TriggerDiffer()
   {
      this(EnumSet.noneOf(Ignore.class));
   }

   /**
    *  One-or-more argument constructor.
    */
   public TriggerDiffer(Ignore firstIgnore,
                        Ignore ... moreIgnore)
   {
      // EnumSet.of needs at least one element, so the first value is its own parameter; new
      // TriggerDiffer(Ignore.NAME, Ignore.BODY) skips the name and body checks.
      this(EnumSet.of(firstIgnore, moreIgnore));
   }

   /**
    *  Set constructor.
    */
   public TriggerDiffer(Set<Ignore> ignore)
   {
      super();

      // EnumSet.copyOf cannot infer the enum type from an empty non-EnumSet.
      if (ignore.size() == 0)
         ignore = EnumSet.noneOf(Ignore.class);

      // Copying detaches the rules from the caller's set, so later edits to that set have no
      // effect here. A null set would already have thrown NullPointerException at the size check.
      this._ignore =
         Collections.unmodifiableSet(EnumSet.copyOf(ignore));

   }

   /**
    * Compare two triggers, reporting discerned differences.<br>
    * {@inheritDoc}
    */
   public Diff<DTrigger> diff(DTrigger lhs, DTrigger rhs)
   {
      List<DiffOp<DTrigger>> changes = new ArrayList<DiffOp<DTrigger>>();

      // Name
      if (!this._ignore.contains(Ignore.NAME))
      {
         // With Ignore.NAME set, two triggers that differ only in name give a Diff with no
         // changes.
         if (!StringHelper.equals(lhs.getName(), rhs.getName()))
            Change.addTo(changes,
                          SchemaDiffType.TRIGGER_NAME,
                          lhs.getName(), rhs.getName()
                        );
      }

      // Type
      if (!this._ignore.contains(Ignore.TYPE))
      {
         if (!StringHelper.equals(lhs.getType(), rhs.getType()))
            Change.addTo(changes,
                          SchemaDiffType.TRIGGER_TYPE,
                          lhs.getType(), rhs.getType()
                        );
      }

      // Time
      if (!this._ignore.contains(Ignore.TIME))
      {
         // Time and events use !=, so their getter values are compared directly rather than
         // through StringHelper.equals.
         if (lhs.getTime() != rhs.getTime())
            Change.addTo(changes,
                          SchemaDiffType.TRIGGER_TIME,
                          lhs.getTime(), rhs.getTime()
                        );
      }

      // Events
      if (!this._ignore.contains(Ignore.EVENTS))
      {
         if (lhs.getEvents() != rhs.getEvents())
            Change.addTo(changes,
                          SchemaDiffType.TRIGGER_EVENTS,
                          lhs.getEvents(), rhs.getEvents()
                        );
      }

      // Description
      if (!this._ignore.contains(Ignore.DESCRIPTION))
      {
         if (!StringHelper.equals(lhs.getDescription(), rhs.getDescription()))
            Change.addTo(changes,
                          SchemaDiffType.TRIGGER_DESCRIPTION,
                          lhs.getDescription(), rhs.getDescription()
                        );
      }

      // Body
      if (!this._ignore.contains(Ignore.BODY))
      {
         if (!StringHelper.equals(lhs.getBody(), rhs.getBody()))
            Change.addTo(changes,
                          SchemaDiffType.TRIGGER_BODY,
                          lhs.getBody(), rhs.getBody()
                        );
      }

      // WHEN clause
      if (!this._ignore.contains(Ignore.WHEN_CLAUSE))
      {
         if (!StringHelper.equals(lhs.getWhenClause(), rhs.getWhenClause()))
            Change.addTo(changes,
                          SchemaDiffType.TRIGGER_WHEN_CLAUSE,
                          lhs.getWhenClause(), rhs.getWhenClause()
                        );
      }


      // An empty list here means no compared field differed.
      return new Diff<DTrigger>(changes);

   }  // end of diff()


}  // end of class TriggerDiffer

;; Describes how the complex conditionals inside each function changed between an old and a new
;; version of the code. Each function's list of conditional details is collapsed into a summary
;; with counts and a line span. The old and new summaries go to c/change-details* together with a
;; describer that classifies the change, writes a sentence and attaches integer severities. Both
;; methods are registered for the complex-conditional penalty type, and the threshold they report
;; is the max-branches warning.
(ns hotspots-x-ray.recommendations.code-health.delta-describers.complex-conditional
  (:require [hotspots-x-ray.recommendations.code-health.penalty-types :as p]
            [hotspots-x-ray.recommendations.code-health.delta-describers.api :as api]
            [hotspots-x-ray.recommendations.code-health.delta-describers.common :as c]
            [medley.core :as m]))

(defn- fn-conditionals->summary
  [{:keys [name details]}]
  ;; Sums the branches over all conditionals, so details with 3 and 4 branches give n-conditionals
  ;; 2 and n-branches 7. The span uses the first detail's start and the last detail's end, so it
  ;; relies on details being in source order; empty details give zero counts and nil lines.
  (let [n-conditionals (count details)
        n-branches (reduce + (map :branches details))
        earliest-start-line (first (map :start-line details))
        last-end-line (last (map :end-line details))]
    {:name name
     :start-line earliest-start-line
     :end-line last-end-line
     :summary {:n-conditionals n-conditionals
               :n-branches n-branches}}))

(defn- ->conditional-complexity-by-fn
  [{:keys [complex-conditionals]}]
  (map fn-conditionals->summary complex-conditionals))

(defn- conditional->str
  [{:keys [n-conditionals n-branches]}]
  (str n-conditionals " complex conditionals with " n-branches " branches"))

(defn- direction-of-change
  "This might be too rough: one can be made worse while another could improve.
   The proper solution is to put these warnings at individual lines, no one functions."
  [val-before val]
  ;; The nil checks must come first, since the numeric comparisons below cannot take a missing
  ;; summary. Improved is tested before degraded, so before {2 conditionals, 5 branches} and now
  ;; {1, 6} counts as improved.
  (cond
    (and (not val-before) val) "introduced"

    (and val-before (not val)) "fixed"

    (or
     (> (:n-conditionals val-before) (:n-conditionals val))
     (> (:n-branches val-before) (:n-branches val))) "improved"

    (or
     (< (:n-conditionals val-before) (:n-conditionals val))
     (< (:n-branches val-before) (:n-branches val))) "degraded"

    :else "unchanged"))

(defn- ->description
  [{:keys [complex-conditional-max-branches-warning]
    :as _ths}
   change-type
   {:keys [name value-before value-now]
    :as _the-change}]
  ;; The case has no default, so any change type outside these five throws. Introduced and
  ;; unchanged produce identical text.
  (case change-type
    "improved"
    (format "%s decreases from %s to %s, threshold = %d"
            name
            (conditional->str value-before)
            (conditional->str value-now)
            complex-conditional-max-branches-warning)

    "degraded"
    (format "%s increases from %s to %s, threshold = %d"
            name
            (conditional->str value-before)
            (conditional->str value-now)
            complex-conditional-max-branches-warning)

    "unchanged"
    (format "%s has %s, threshold = %d"
            name
            (conditional->str value-now)
            complex-conditional-max-branches-warning)

    "introduced"
    (format "%s has %s, threshold = %d"
            name
            (conditional->str value-now)
            complex-conditional-max-branches-warning)

    "fixed"
    (format "%s no longer has a complex conditional"
            name)))

(defn- normalize-composite-val
  "The whole delta feature is based on having integers representing the severity of the
   code smell. Hence we need to convert from our composite to an integer value."
  [{:keys [n-branches n-conditionals]}]
  ;; Returns nil when a summary is missing, and assoc-some then leaves out that key. For example, 2
  ;; conditionals with 7 branches give a severity of 14.
  (when (and n-branches n-conditionals)
    (* n-branches n-conditionals)))

(defn- describe-delta-change-in
  "We use a composite value since you can have multiple complex conditionals inside
   the same function. This means we cannot use the generic c/change-details."
  [ths
   {val-before :summary
    old-name :name
    :as _old-fn}
   {val :summary
    name :name
    :as _new-fn}]
  ;; The name falls back to the old function's name when the new one is absent, as in a fixed
  ;; change.
  (let [change-type (direction-of-change val-before val)]
    (m/assoc-some
     {:change-type change-type
      :description (->description
                    ths
                    change-type
                    {:name (or name old-name)
                     :value-before val-before
                     :value-now val})}
     :value (normalize-composite-val val)
     :value-before (normalize-composite-val val-before))))

(defmethod api/change-details p/complex-conditional
  [{:keys [ths old-code new-code]}
   _category
   _change-type]
  (c/change-details*
   (->conditional-complexity-by-fn old-code)
   (->conditional-complexity-by-fn new-code)
   (partial describe-delta-change-in ths)))

(defmethod api/threshold p/complex-conditional
  [{:keys [ths]}
   _category]
  ;; Reads the same threshold that appears in every description sentence.
  (:complex-conditional-max-branches-warning ths))

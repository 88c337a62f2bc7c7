;; Helpers shared by the delta describers: classify a before/after value and pair up the
;; per-function findings of the old and new code by function name.
(ns hotspots-x-ray.recommendations.code-health.delta-describers.common
  (:require [medley.core :as m]))

(defn change-type-from
  "Lower values are better, so a drop is an improvement."
  [value-before value]
  ;; The nil checks come first, so a finding present in neither version also counts as gone, and
  ;; the numeric comparisons only ever see two numbers. Example: a value before of 5 and after of 3
  ;; gives "improved".
  (cond
    (nil? value) "fixed"
    (nil? value-before) "introduced"
    (< value value-before) "improved"
    (> value value-before) "degraded"
    :else "unchanged"))

(defn ->location
  "The location of a finding: the new function when it still exists, else the old one."
  [old-fn new-fn]
  (let [{:keys [name start-line end-line]} (or new-fn old-fn)]
    ;; assoc-some leaves out a nil start or end line, so a location may hold only :function.
    (m/assoc-some {:function name} :start-line start-line :end-line end-line)))

(defn change-details*
  "Pairs the old and new findings by :name and lets `describe` (old-fn new-fn -> map) describe
   each pair; either side is nil when the function has no finding in that version."
  [old-fns new-fns describe]
  ;; When two old findings share a name, the later one wins the lookup.
  (let [old-by-name (into {} (map (juxt :name identity)) old-fns)
        new-names (set (map :name new-fns))]
    (concat
     ;; New findings come first, each paired with the old finding of the same name, or with nil
     ;; when it is new.
     (for [f new-fns :let [old (old-by-name (:name f))]]
       (assoc (describe old f) :locations [(->location old f)]))
     ;; Then come old findings whose name no longer appears in the new code, each described with a
     ;; nil new side.
     (for [f old-fns :when (not (new-names (:name f)))]
       (assoc (describe f nil) :locations [(->location f nil)])))))

(defn change-details
  "The common case: each finding holds one integer severity under `value-key`, and `->text`
   (change-type name value-before value -> string) describes the change."
  [old-fns new-fns value-key ->text]
  (change-details*
   old-fns new-fns
   (fn [old-fn new-fn]
     ;; Example: a value before of 12 and after of 9 gives "improved". When one side is missing,
     ;; its value is nil and assoc-some drops that key from the map.
     (let [value-before (get old-fn value-key)
           value (get new-fn value-key)
           change-type (change-type-from value-before value)]
       (m/assoc-some {:change-type change-type
                      :description (->text change-type (:name (or new-fn old-fn)) value-before value)}
                     :value-before value-before
                     :value value)))))

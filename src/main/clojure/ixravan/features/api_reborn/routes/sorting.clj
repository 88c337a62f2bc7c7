;; Applies an optional client-chosen sort to a collection in an API response map. The sort string
;; is parsed into a property and direction, the property is split into a nested key path, and that
;; path is checked against the first item before sorting; invalid input raises a 400.
(ns ixravan.features.api-reborn.routes.sorting
  (:require [clojure.string :as str]
            [ixravan.features.util.api :refer [throw-bad-request]]))

(defn parse-sort-param
  "Parses a sort query param of the form \"property\" or \"property:asc\" / \"property:desc\".
   Returns {:property \"...\" :order :asc/:desc} or throws a 400 on invalid input."
  [sort-str]
  (when sort-str
    ;; Splitting at most once makes "a:b:c" yield order "b:c", which is rejected.
    (let [[prop order-str] (str/split sort-str #":" 2)]
      (when (str/blank? prop)
        (throw-bad-request "sort property must not be blank"))
      (let [order (case order-str
                    nil :asc
                    "desc"
                    :desc

                    "asc"
                    :asc

                    (throw-bad-request
                     (format
                      "invalid sort order '%s'; must be 'asc' or 'desc'"
                      order-str)))]
        {:property prop
         :order order}))))

(defn- property-path
  "Converts a dot-separated property string to a keyword path vector.
   E.g. \"codeHealth.value\" -> [:codeHealth :value]"
  [property]
  ;; The -1 limit keeps trailing empty segments, so "a." gives a two-key path.
  (mapv keyword (str/split property #"\." -1)))

(defn sort-by-param
  "Sorts the vector at k in response-map using the :sort query param.
   Property supports dot notation for nested keys (e.g. \"codeHealth.value\").
   If the property path is not present in the first item, throws 400.
   No-ops when sort is nil."
  [response-map k {:keys [sort]}]
  (if-let [{:keys [property order]} (parse-sort-param sort)]
    (let [coll (get response-map k)
          path (property-path property)]
      (when (seq coll)
        ;; The sentinel tells an absent key from a nil value; a nil value fails the Comparable
        ;; check.
        (let [sample (get-in (first coll) path ::missing)]
          (when (= ::missing sample)
            (throw-bad-request (format "unknown sort property '%s'" property)))
          (when-not (instance? Comparable sample)
            (throw-bad-request
             (format "sort property '%s' is not sortable" property)))))
      ;; The result is set under k as a vector even when k was absent (empty).
      (let [sorted (sort-by #(get-in % path) coll)
            sorted (if (= order :desc) (reverse sorted) sorted)]
        (assoc response-map k (vec sorted))))
    response-map))

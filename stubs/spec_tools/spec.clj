;; Stand-in for spec-tools.spec (not served by Maven Central or Debian): the predicate specs that
;; the project names, each a plain predicate carrying the :type that string coercion uses.
(ns spec-tools.spec
  (:refer-clojure :exclude [number? int? string? boolean?]))

(defn- typed [pred type] (with-meta (fn [x] (pred x)) {:type type}))

(def number? (typed clojure.core/number? :number))
(def int? (typed clojure.core/int? :long))
(def string? (typed clojure.core/string? :string))
(def boolean? (typed clojure.core/boolean? :boolean))

(defn coerce
  "Coerces a query or path string to the type of spec; a string that doesn't parse stays as it is."
  [spec v]
  (try
    (case (and (string? v) (:type (meta spec)))
      :number (Double/parseDouble v)
      :long (Long/parseLong v)
      :boolean (Boolean/parseBoolean v)
      v)
    (catch NumberFormatException _ v)))

;; Converts the keys of nested JSON data between camelCase and kebab-case keywords.
(ns ixravan.util.json-conversions
  (:require [clojure.string :as str]
            [clojure.walk :as walk]))

(defn- convert-keys [f data]
  (walk/postwalk #(if (map? %) (update-keys % (fn [k] (if (or (keyword? k) (string? k)) (keyword (f (name k))) k))) %)
                 data))

(defn ->kebab [data]
  (convert-keys #(str/lower-case (str/replace % #"([a-z0-9])([A-Z])" "$1-$2")) data))

(defn ->camel [data]
  (convert-keys #(str/replace % #"-([a-z0-9])" (fn [[_ c]] (str/upper-case c))) data))

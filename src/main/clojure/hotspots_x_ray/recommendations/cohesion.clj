;; Low-cohesion (LCOM4) support.
(ns hotspots-x-ray.recommendations.cohesion
  (:require [clojure.string :as string]))

;; File types whose functions and fields are grouped into classes, structs or modules.
(def ^:private supported-extensions
  #{"java" "cs" "kt" "scala" "groovy" "cpp" "cc" "cxx" "hpp" "h" "py" "rb" "php" "swift" "go" "rs" "ts" "js"})

(defn supports-file-type? [file-path]
  (boolean (some->> file-path (re-find #"\.([^./\\]+)$") second string/lower-case supported-extensions)))

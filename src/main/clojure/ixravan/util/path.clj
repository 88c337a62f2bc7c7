;; java.nio.file.Path helpers. Arguments may be strings, Files or Paths.
(ns ixravan.util.path
  (:refer-clojure :exclude [resolve])
  (:require [clojure.java.io :as io])
  (:import (java.nio.file Files LinkOption Path)))

(def ^:private no-link-options (make-array LinkOption 0))

(defn ->path ^Path [p]
  (if (instance? Path p) p (.toPath (io/file (str p)))))

(defn resolve ^Path [p other]
  (.resolve (->path p) (str other)))

(defn canonical-path
  "Absolute path with `.`/`..` and symbolic links resolved; the path need not exist."
  ^Path [p]
  (.toPath (.getCanonicalFile (.toFile (->path p)))))

(defn canonical-path-relative-to
  "Canonical form of `p`, resolved against `base` when `p` is relative."
  ^Path [base p]
  (canonical-path (resolve base p)))

(defn exists? [p] (Files/exists (->path p) no-link-options))
(defn regular-file? [p] (Files/isRegularFile (->path p) no-link-options))
(defn directory? [p] (Files/isDirectory (->path p) no-link-options))
